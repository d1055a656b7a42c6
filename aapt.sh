#!/bin/bash
# Part of the build (mvn generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes into target/classes, and links the app's resources with theirs through
# Debian's aapt into target/resources.apk (read by Robolectric) and the R classes.
set -e
cd "$(dirname "$0")"
root=$PWD
mkdir -p target/classes target/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in target/aars/*.aar; do
    dir=$root/target/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$root/$aar")
    [ -f "$dir/classes.jar" ] && (cd target/classes && jar xf "$dir/classes.jar")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.apk
