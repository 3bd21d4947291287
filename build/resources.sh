#!/bin/bash
# Bound to generate-sources by pom.xml: unpacks the AARs that maven-dependency-plugin copied,
# puts their classes where compile and tests see them, runs aapt over the app's and the AARs'
# resources (R into target/generated-sources/r, compiled into target/classes; the resource table
# into target/resources.ap_),
# and writes the test_config.properties that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=() pkgs=(com.talrovel.librarycalendar com.altalin.jxpaylib com.zaaach.transformerslayout com.handmark.pulltorefresh.library)
for a in $t/aars/*.aar; do
  [ -e "$a" ] || continue
  d=$t/aar/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $t/classes
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 rejects <id name="x"/> in values
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf $t/classes/META-INF
mkdir -p $t/pins/values
python3 build/pin_types.py $t/pins/values/public.xml src/main/res/values/public.xml src/main/res "${res[@]/#-S/}" 
res+=(-S $t/pins)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -F $t/resources.ap_ \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# R is compiled here: the hand-written R classes of the first commit stay in the tree, out of the compile
find $t/generated-sources/r -name '*.java' > $t/r-sources.txt
javac -nowarn --release 17 -encoding UTF-8 -d $t/classes @$t/r-sources.txt
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$top/$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.selvinia.cc
PROPS
