#!/usr/bin/env bash
# Called by the pom (initialize phase): unpacks the AARs that Maven copied to target/aar,
# puts their classes on the main class path (monitor's and espresso's on the test class path),
# and makes the R classes and the resource APK with Debian's aapt.
set -euo pipefail
classes() { unzip -qo "$1" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }   # 11: a jar with nothing but META-INF
target=$1
aars=$target/aar
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=() packages=com.torrazo.core
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case ${aar##*/} in
    *.monitor.aar|*.espresso-idling-resource.aar) classes "$dir/classes.jar" "$target/test-classes"; continue ;;
  esac
  [ -f "$dir/classes.jar" ] && classes "$dir/classes.jar" "$target/classes"
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$packages"
rm "$target/generated-sources/r/jp/co/torrazo/oshisma25/Manifest.java"   # the committed Manifest.java is kept
