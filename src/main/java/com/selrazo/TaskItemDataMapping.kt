/*
 * Copies a TaskItemData field by field into a TaskInfo, in constructor order.
 */
package com.selrazo

fun TaskItemData.toTaskInfo(): TaskInfo {
    return TaskInfo(
        id, title, desc, reward,
        total, accepted, status, category,
        link,
        days, userStatus
    )
}
