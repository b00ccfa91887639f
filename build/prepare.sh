#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources) after the AARs are copied into target/aar-files:
# 0. unpacks each AAR into target/aar;
# 1. copies src/main/java, less the files named in excluded-sources.txt, to target/src;
# 2. puts each AAR's classes on the class path (unzipped into a fresh target/classes; the router's
#    support-library references rewritten to AndroidX by build/jetify.py);
# 3. runs aapt over src/main/res and the AARs' res: R for the app and the packages the code
#    imports R from, and the resource APK that Robolectric loads (with src/main/assets).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target

rm -rf $T/src && mkdir -p $T/src
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | LC_ALL=C sort) > $T/all-sources.txt
{ grep -v -e '^#' -e '^$' excluded-sources.txt || true; } | LC_ALL=C sort -u > $T/excluded.sorted
LC_ALL=C comm -23 $T/all-sources.txt $T/excluded.sorted > $T/included-sources.txt
(cd src/main/java && xargs -r -a ../../../$T/included-sources.txt cp --parents -t ../../../$T/src)

mkdir -p $T/aar
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || true
    [ -d "$d/res" ] && python3 build/aapt1-res.py "$d/res"
  fi
done
# Anew on each build, so that no class of a file now excluded is left over from an earlier one
# (and no list of javac's outputs from an earlier build makes it delete Kotlin's).
rm -rf $T/classes $T/maven-status && mkdir -p $T/classes
for jar in $(find $T/aar -name '*.jar' | sort); do
  unzip -qo "$jar" -d $T/classes
done
python3 build/jetify.py $T/classes com/alibaba/android/arouter

PKG=cn.zenrevik.tingshu.lite
EXTRA=$(grep -v -e '^#' -e '^$' build/r-packages.txt | tr '\n' ':')
RES=(-S src/main/res)
for d in $(find $T/aar -mindepth 1 -maxdepth 1 -type d | sort); do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && EXTRA="$EXTRA$p:"
  fi
done
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages "${EXTRA%:}" \
  -F $T/resources.ap_

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$PKG
PROPS
