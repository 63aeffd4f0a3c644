#!/usr/bin/env bash
# Unpacks the AARs, links the app's and the libraries' res/ with aapt, writes R classes and test_config.properties.
# Called by the Maven build (generate-sources). Unpacks the AARs that maven-dependency-plugin copied to
# target/aar/{main,test}, compiles the app's and the libraries' res/ with aapt into one resource table
# (resources.ap_), writes R.java for the app and for every library package, merges assets, and writes
# com/android/tools/test_config.properties so Robolectric finds the binary resources.
# Main AAR classes are put on the class path by the antrun step after this (jarjar); test-only AAR classes here.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD; t=${1:-$base/target}
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf "$t/aar-x" "$t/generated-sources/r" "$t/merged-assets" "$t/android"
mkdir -p "$t/aar-x/main" "$t/aar-x/test" "$t/generated-sources/r" "$t/merged-assets" "$t/android" \
         "$t/test-classes/com/android/tools"
res=(); pkgs=()
for scope in main test; do
  for aar in "$t/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar-x/$scope/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    if [ $scope = test ]; then                      # test-only AARs (androidx.test:monitor...): classes only
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/test-classes"; done
      continue
    fi
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$t/merged-assets/"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$t/merged-assets/"
# -S order = priority: the app's res first, then the libraries'; --auto-add-overlay lets the later ones add resources
link=(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$fw")
# 1) R classes of the library packages, ids not constant (as a library's own build has them)
"${link[@]}" --non-constant-id --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r"
# 2) the app's R with constant ids (overwrites the one from 1; same inputs, same ids) and the resource table
"${link[@]}" -J "$t/generated-sources/r" -A "$t/merged-assets" -F "$t/android/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/android/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$t/merged-assets
android_custom_package=uk.co.weddingspot.empresas
PROPS
echo "build-aars.sh: $(ls "$t/aar/main" | wc -l) main AARs, ${#pkgs[@]} with res, $(ls "$t/aar/test" 2>/dev/null | wc -l) test AARs"
