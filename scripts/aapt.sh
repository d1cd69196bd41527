#!/bin/bash
# Build step that Maven runs in generate-sources (see pom.xml), given the target folder.
# 1. Unpacks the support AARs that maven-dependency-plugin copied to target/aar and puts each
#    classes.jar on the class path: into target/classes, or for the androidx.test ones, which only
#    Robolectric uses, into target/test-aar-classes (surefire adds it to the tests' class path).
# 2. Runs Debian's aapt over the app's manifest, res and assets together with the four AARs that
#    hold resources, writing R.java for the app and those packages, and the resource package that
#    Robolectric loads (named in com/android/tools/test_config.properties). The Manifest class that
#    aapt also writes is dropped: src/main/java holds the one that compiles.
set -e
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
x=$target/aar-unpacked
rm -rf "$x" "$target/generated-sources/r"
mkdir -p "$x" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$x/$name"
  out=$target/classes
  case $name in androidx.test*) out=$target/test-aar-classes ;; esac
  if [ -f "$x/$name/classes.jar" ]; then unzip -qo "$x/$name/classes.jar" -d "$out"; fi
done
res=()
for p in appcompat-v7 support-compat coordinatorlayout support-media-compat; do
  res+=(-S "$x/com.android.support.$p-28.0.0/res")
done
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.mediacompat \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
rm -f "$target/generated-sources/r/com/ixralio/chinese/Manifest.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixralio.chinese
PROPS
