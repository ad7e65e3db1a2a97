#!/usr/bin/env bash
# Links the app's resources together with the resources of every unpacked AAR
# (target/aars/*/res, see app/pom.xml) using Debian's aapt:
#  - target/generated-sources/aapt/**/R.java : R classes for every AAR package with resources
#    (library code references e.g. androidx.compose.ui.R$string at run time)
#  - target/resources.ap_ : the binary resource table Robolectric loads
#  - target/generated-test-resources/robolectric/com/android/tools/test_config.properties
# The app's own R.java is committed (ids pinned by res/values/public.xml): its ids are
# checked against aapt's and the generated copy is dropped.
# usage: aapt-link.sh <app-module-dir> <app-package> <dir of AndroidManifest.xml, res/ and java/>
set -euo pipefail
APP=$(cd "$1" && pwd); PKG=$2; SRC=$(cd "$3" && pwd)
T=$APP/target; AARS=$T/aars; GEN=$T/generated-sources/aapt
# unpack what aapt needs from each AAR copied by maven-dependency-plugin
rm -rf "$AARS"; mkdir -p "$AARS"
for aar in "$T"/aar-files/*.aar; do
  unzip -q -o "$aar" "AndroidManifest.xml" "R.txt" "res/*" "assets/*" -d "$AARS/$(basename "$aar" .aar)" 2>/dev/null || true
done
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || {
  echo "aapt-link.sh: needs Debian packages: apt-get install aapt android-framework-res" >&2; exit 1; }

rm -rf "$GEN" "$T/merged-assets" "$T/aapt-lib-res"
mkdir -p "$GEN" "$T/test-manifest" "$T/merged-assets" "$T/aapt-lib-res" "$T/generated-test-resources/robolectric/com/android/tools"
res=(-S "$SRC/res"); pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}; m=$d/AndroidManifest.xml; [ -f "$m" ] || continue
  p=$(grep -o 'package="[^"]*"' "$m" | head -1 | cut -d'"' -f2)
  if [ -s "$d/R.txt" ]; then pkgs+=("$p"); fi
  if [ -d "$d/res" ]; then
    # framework-res.apk of Debian is API 29: drop references to newer android: attrs (lStar is API 31)
    out=$T/aapt-lib-res/$(basename "$d"); cp -r "$d/res" "$out"
    { grep -rl 'android:lStar' "$out" || true; } | xargs -r sed -i '/<attr name="android:lStar"\/>/d; s/ android:lStar="[^"]*"//g'
    # aapt2-only shorthand <id name="x"/> -> aapt(1) syntax
    { grep -rl '<id name=' "$out" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
    res+=(-S "$out")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/merged-assets/"; fi
done
# the manifest Robolectric reads: the app's, plus the activity ui-test-manifest's AAR adds
# (Gradle merges it into debug builds; createComposeRule() starts it)
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>#' \
  "$SRC/AndroidManifest.xml" > "$T/test-manifest/AndroidManifest.xml"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$T/test-manifest/AndroidManifest.xml" -I "$FRAMEWORK" "${res[@]}" \
  --extra-packages "$extra" -J "$GEN" -F "$T/resources.ap_"

# the committed app R.java must agree with the resource table
genR=$GEN/${PKG//.//}/R.java; srcR=$SRC/java/${PKG//.//}/R.java
if [ -f "$srcR" ]; then
  grep -o 'int [A-Za-z0-9_]* *= *0x[0-9a-fA-F]*' "$srcR" | tr -d ' ' | sed 's/int//' | while IFS== read -r name id; do
    grep -q "int $name=$id;" "$genR" || { echo "aapt-link.sh: $srcR: $name=$id but aapt gave: $(grep -o "int $name=0x[0-9a-f]*" "$genR")" >&2; exit 1; }
  done
  rm "$genR"
fi

cat > "$T/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$T/test-manifest/AndroidManifest.xml
android_merged_assets=$T/merged-assets
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
echo "aapt-link.sh: $(echo "$extra" | tr ':' '\n' | wc -l) library R packages, $(ls -l "$T/resources.ap_" | awk '{print $5}') bytes of resources"
