#!/bin/bash
# Unpacks the AAR libraries that Maven copied to target/aars, puts their classes on the class path
# (target/classes), and makes R and the resource table with Debian's aapt2.
set -e
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
R=$T/generated-sources/r
rm -rf $T/aar $T/flat $R
mkdir -p $T/aar $T/flat $R $T/classes $T/test-classes
links=()
assets=(-A src/main/assets)
packages=()
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o $T/flat/$n.flata
    links+=(-R $T/flat/$n.flata)
  fi
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt2 compile --dir src/main/res -o $T/flat/app.flata
aapt2 link --auto-add-overlay -I $FW --manifest src/main/AndroidManifest.xml "${links[@]}" -R $T/flat/app.flata \
  "${assets[@]}" --java $R -o $T/resources.ap_
# The app's R keeps its constants; its nested classes are opened so that each library's R can
# extend them and its code finds the same fields.
APP_R=$R/com/xiao/yang/ship/R.java
sed -i 's/public static final class/public static class/' $APP_R
types=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' $APP_R)
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$p" = com.xiao.yang.ship ] && continue
  mkdir -p $R/${p//.//}
  { echo "package $p; public final class R {"
    for t in $types; do echo " public static class $t extends com.xiao.yang.ship.R.$t {}"; done
    echo "}"; } > $R/${p//.//}/R.java
done
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.xiao.yang.ship
PROPS
