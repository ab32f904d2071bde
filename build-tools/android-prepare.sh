#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AARs (classes on the class path,
# res patched for Debian's aapt), makes R with aapt, builds the native stand-ins from stubs/native
# and writes Robolectric's test_config.properties.
set -euo pipefail
base="$1"; target="$2"
aars="$target/aars"; unpacked="$target/aar-unpacked"; classes="$target/aar-classes"
gen="$target/generated-sources/r"; native="$target/native"; cfg="$target/test-config/com/android/tools"
mkdir -p "$unpacked" "$classes" "$gen" "$native" "$cfg"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir="$unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"; done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -exec sed -i -E \
        -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
        -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"
jni="$(dirname "$(dirname "$(readlink -f "$(which javac)")")")/include"
for src in "$base"/stubs/native/*.c; do
  [ -f "$src" ] || continue
  gcc -shared -fPIC -O2 -I "$jni" -I "$jni/linux" -o "$native/lib$(basename "$src" .c).so" "$src"
done
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.welveno.android.ad.core
CFG
