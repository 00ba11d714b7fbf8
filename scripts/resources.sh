#!/bin/bash
# Unpacks the AAR dependencies onto the class path and makes R.java and the
# resource APK with Debian's aapt (called by Maven in generate-sources).
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar/x

unpack() { # $1 aar, $2 folder for its classes
  local d=$T/aar/x/$(basename "$1" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  fi
  echo "$d"
}

RES=(-S src/main/res)
PKGS=()
for aar in $T/aar/main/*.aar; do
  d=$(unpack "$aar" $T/classes)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for aar in $T/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes >/dev/null
done

STAMP=$T/resources.stamp
if [ ! -f $STAMP ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml src/main/assets -newer $STAMP 2>/dev/null | head -1)" ]; then
  ASSETS=()
  [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
  rm -rf $T/generated-sources/r/*
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    "${RES[@]}" "${ASSETS[@]}" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
    -J $T/generated-sources/r -F $T/resources.ap_
  touch $STAMP
fi

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.selnerex.kansyun
PROPS
