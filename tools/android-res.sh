#!/usr/bin/env bash
# Build step called by pom.xml: unpacks the AARs that Maven copied into $1/aars, puts their classes into
# $1/classes, and runs Debian's aapt over the app's and the AARs' resources: R into $1/generated-sources/r,
# the compiled resources (and assets) into $1/resources.ap_ for Robolectric.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$1
res=(-S "$base/src/main/res")
pkgs=()
mkdir -p "$out/classes" "$out/aar" "$out/generated-sources/r"
for aar in "$out"/aars/*/*.aar; do
    dir="$out/aar/$(basename "$aar" .aar)"
    [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' 'module-info.class' -d "$out/classes" 2>/dev/null || [ $? -le 1 ]; }
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -A "$base/src/main/assets" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$out/generated-sources/r" -F "$out/resources.ap_"
