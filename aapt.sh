#!/bin/bash
# Makes R for the app and for every library package, and the resource apk Robolectric loads.
# Arguments: the folder of unpacked AARs, the folder for generated sources, the apk to write.
set -e
aars=$1; gen=$2; apk=$3
args=(); packages=()
for file in "$aars"/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || unzip -q -o "$file" -d "$aar"

    [ -f "$aar/AndroidManifest.xml" ] || continue
    [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
