#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <target>/aar-files (their classes into <target>/classes),
# then links src/main/res with the unpacked AARs' resources against Debian's framework-res.apk (aapt v1),
# writing R for the app and for every AAR package, and hands the result to Robolectric.
# Usage: aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aars" "$target/classes"
for file in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$file" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$file")
    [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar")
  fi
done
args=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aars/*/; do
  [ -d "$aar/res" ] && args+=(-S "$aar/res")
  pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$target/generated-sources/r" "$target/robolectric-config/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  --extra-packages "$extra" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=galrito.hotplayer.videoplayer
PROPS
