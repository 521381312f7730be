#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources): Maven puts no AAR on a class path, so each AAR that
# copy-dependencies left in $1 is unpacked beside it, its classes go into the class folder $2, and
# Debian's aapt makes R (into $3) and the resource package $4 from src/main/res and every AAR's res.
set -eu
aars=$1 classes=$2 rdir=$3 apk=$4
res=() pkgs=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" -F "$apk" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
