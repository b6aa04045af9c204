#!/usr/bin/env bash
# Unpacks every AAR (target/aar/*.aar) and puts its classes on the class path (androidx.test's
# monitor into target/test-libs, surefire's extra class path), then makes R for the app, the
# call-screen package and every AAR, and the resource package that Robolectric loads
# (target/app.ap_, named in test_config.properties).
# Run by Maven (generate-sources).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
manifest=src/main/AndroidManifest.xml
args=() packages=com.velrario.app.linggan
mkdir -p "$target/classes" "$target/test-libs" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  classes=$target/classes
  case $(basename "$aar") in monitor*) classes=$target/test-libs ;; esac
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  [ -d "$aar/res" ] && args+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
aapt package -f -m --auto-add-overlay -M "$manifest" -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/app.ap_" --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$manifest
android_resource_apk=$PWD/$target/app.ap_
android_custom_package=com.solveren.videos.calls
PROPS
