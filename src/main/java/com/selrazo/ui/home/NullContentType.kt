package com.selrazo.ui.home

class NullContentType : (Any) -> Nothing? {
    /**
     * Ignores its argument and always returns null as the content type.
     */
    override fun invoke(i: Any): Nothing? = null
}
