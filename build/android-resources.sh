#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied, generates R for the app and each AAR's package
# with Debian's aapt (framework-res.apk as the platform), packs the resources and assets for
# Robolectric, and puts the AARs' classes into the build's class folders.
# Usage: android-resources.sh BUILD_DIR   (run from the project folder)
set -euo pipefail
out=$1
res=()
pkgs=()
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
unpack() { # AAR, class folder
    local dir=${1%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    return 0
}
for aar in "$out"/aars/*.aar; do
    unpack "$aar" "$out/classes"
    dir=${aar%.aar}
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$out"/test-aars/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$out/test-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets -J "$out/generated-sources/r" -F "$out/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
