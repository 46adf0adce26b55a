#!/bin/bash
# Unpacks each AAR (classes into target/classes), then generates R.java for the app, for every
# package of the project that uses an R, and for every AAR package, and the resource APK that
# Robolectric reads.
set -e
T=target
mkdir -p $T/generated-sources/r $T/classes/com/android/tools
S=""; P=""
for a in $T/aars/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$a")")
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
    if [ -f "$d/classes.jar" ]; then (cd $T/classes && jar xf "../../$d/classes.jar" && rm -rf META-INF); fi
  fi
  [ -d "$d/res" ] && S="$S -S $d/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && P="$P:$pkg"
done
# aapt v1 refuses non-ASCII asset names (e.g. 使用说明.txt): it gets a copy of the ASCII-named
# assets, and the others are added to the resource APK with jar afterwards.
rm -rf $T/aapt-assets $T/extra-assets && mkdir -p $T/aapt-assets $T/extra-assets/assets
for f in src/main/assets/*; do
  n=$(basename "$f")
  if printf '%s' "$n" | LC_ALL=C grep -q '^[ -~]*$'; then cp -r "$f" $T/aapt-assets/; else cp -r "$f" $T/extra-assets/assets/; fi
done
OWN="com.yl.vlibrary:com.base.mclibrary:com.dordadex.tools:com.dordadex.wifi:com.dordadex.code.yousheng:com.ralrelix.book:com.ralrelix.reader"
aapt package -f -m --auto-add-overlay --extra-packages "$OWN$P" \
  -M src/main/AndroidManifest.xml -S src/main/res $S -A $T/aapt-assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
if [ -n "$(ls $T/extra-assets/assets)" ]; then (cd $T/extra-assets && jar ufM ../resources.ap_ assets); fi
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.yl.frame
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
P
