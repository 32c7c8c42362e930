#!/bin/bash
# Run by Maven before compiling: unpacks the AARs (their classes into target/aar-classes), links the
# resources with aapt into R.java and target/app.ap_, and points Robolectric at that package.
set -e
cd target
rm -rf aar-x aar-classes r
mkdir -p aar-x aar-classes r test-classes/com/android/tools
res=()
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d aar-classes; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
# aapt1 does not read <id name="..."/>
find aar-x -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name=|<item type="id" name=|g; s|</id>|</item>|g' {} +
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -A ../src/main/assets -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_ \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:com.airbnb.lottie
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/app.ap_" "$(dirname "$PWD")/src/main/AndroidManifest.xml" \
  > test-classes/com/android/tools/test_config.properties
