#!/usr/bin/env bash
# Android steps that Maven has no plugin for here, run by pom.xml (generate-sources):
#  1. puts the classes of every unpacked AAR (classes.jar, libs/*.jar) into target/classes,
#     where the compile and test class paths see them;
#  2. runs Debian's aapt: R for the app (com.evravan.jewelflowpro) and for each AAR's own package,
#     and the compiled resource table resources.ap_;
#  3. writes com/android/tools/test_config.properties, which points Robolectric at them.
# (each AAR, copied by the dependency plugin, is unzipped beside itself first)
# Usage: android-resources.sh <project dir> <build dir>
set -euo pipefail
base=$1; out=$2
aars=$out/aars; classes=$out/classes; gen=$out/generated-sources/r
rm -rf "$gen"
mkdir -p "$classes" "$gen" "$out/generated-test-resources/com/android/tools"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; unzip -qo "$aar" -d "$dir"; touch "$dir"; }
done
while IFS= read -r manifest; do
  dir=$(dirname "$manifest")
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"; done
  # androidx AARs (brought by Firebase and ccp) give classes only: their res repeats the
  # support library's attributes in other formats, and aapt refuses both at once.
  case $(basename "$dir") in androidx.*) continue;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done < <(find "$aars" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | sort)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.evravan.jewelflowpro --extra-packages "$extra" \
  -J "$gen" -F "$out/resources.ap_"
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.evravan.jewelflowpro
PROPS
