#!/bin/sh
# Unpacks each AAR's classes into the build's classes and links all resources with aapt.
# Usage: sh aapt.sh <build directory> (Maven passes its own).
set -e
T=${1:-target}
mkdir -p $T/classes $T/generated-sources/r
RES=""; PKGS=""
for f in $T/aar/*.aar; do
  d=${f%.aar}; mkdir -p $d && unzip -q -o $f -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -x 'META-INF/*' -d $T/classes
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $RES \
  --extra-packages ${PKGS#:} -A src/main/assets -I "$(dpkg -L android-framework-res | grep 'framework-res.apk$')" -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.lanvotor.compass
P
