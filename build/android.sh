#!/usr/bin/env bash
# The Android part of the build, run by Maven at generate-sources (see pom.xml):
#  1. unpacks each AAR that maven-dependency-plugin copied to target/aars: its classes go to
#     target/classes (so javac, kotlinc and the tests see them), its res/ goes to aapt;
#  2. runs Debian's aapt over src/main/res and the AARs' res, writing R.java for the app's
#     packages and the AARs' packages into the build scope, and the resource package (.ap_);
#  3. writes com/android/tools/test_config.properties, through which Robolectric finds them.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
unpacked=$target/aar
gen=$target/scope-src
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools"

# packages whose R the code imports: one res folder serves them all
app_packages=$(grep -v '^#' "$base/build/r-packages.txt" | tr '\n' ':' | sed 's/:$//')

res_args=()
aar_packages=()
for aar in "$aars"/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && aar_packages+=("$pkg")
  # the support library's res clashes with androidx's: its R comes from the same names
  case "$name" in com.android.support.*) continue;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

extra=$app_packages
for p in "${aar_packages[@]}"; do extra="$extra:$p"; done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=br.com.bb.android
PROPS
