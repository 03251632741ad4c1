#!/usr/bin/env bash
# Build step (maven-antrun, generate-sources): unpacks the AARs that Maven copied to target/aars,
# links their resources with the project's through Debian's aapt into the resource package that
# Robolectric loads, and builds the stand-in native libraries that ToolInit.init loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
aar_dir=$target/aar
gen=$target/generated-sources/r
config=$target/robolectric-config/com/android/tools
rm -rf "$aar_dir" "$gen"
mkdir -p "$aar_dir" "$gen" "$config" "$target/classes" "$target/native"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  out=$aar_dir/$name
  unzip -q -o "$aar" -d "$out"
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    # unzip exits 1 on a warning, such as an empty classes.jar.
    [ ! -f "$jar" ] || unzip -qq -o "$jar" -d "$target/classes" || [ $? -eq 1 ]
  done
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    # aapt 1 takes ids only as <item type="id" .../> in values files.
    find "$out/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$out/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
# The project's own R.java is first-commit code with fixed ids, pinned in res/values/public.xml.
rm -f "$gen/com/evdatia/tools/R.java"

cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.evdatia.tools
PROPS

for lib in msaoaidsec cpuinfo-libs; do
  gcc -shared -fPIC -o "$target/native/lib$lib.so" "$base/stubs/native/stand-in.c"
done
