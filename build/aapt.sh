#!/usr/bin/env bash
# Run by the pom at generate-sources: unpacks the AARs Maven copied to target/aar, links all
# resources with aapt into R classes and target/resources.ap_, and points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/aar/unpacked" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/main/*.aar; do
  d=$T/aar/unpacked/$(basename "$aar" .aar)
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] || continue
  # aapt 10 does not know aapt2's <id name=".."/> shorthand
  find "$d"/res/values* -name '*.xml' -exec sed -i 's/<id /<item type="id" /g; s#</id>#</item>#g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
# test-only AARs (androidx.test monitor, espresso idling resource): classes for the tests only
for aar in "$T"/aar/test/*.aar; do
  [ ! -e "$T/aar/main/$(basename "$aar")" ] || continue
  d=$T/aar/unpacked/$(basename "$aar" .aar)
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$T/test-classes"; done
done
assets=()
[ ! -d src/main/assets ] || assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" "${assets[@]}" \
  --custom-package com.cyvotro.chessbachelor --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.cyvotro.chessbachelor
PROPS
