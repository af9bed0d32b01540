#!/usr/bin/env bash
# Android steps Maven has no plugin for; run by maven-antrun in `initialize`: android-prep.sh BASEDIR TARGETDIR
# Unpacks the AARs copied to TARGET/aars/{main,test} (classes -> target/classes or target/test-classes),
# builds R.java for the app and every AAR package with resources (one aapt id table) and the resources .ap_,
# and writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
base=$1 t=$2 out=$2/android
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $fw ] || { echo "needs: apt-get install -y aapt android-framework-res" >&2; exit 1; }
# Every build starts from fresh outputs: stale Hilt classes on the class path make kapt skip the component.
rm -rf "$out" "$t"/{classes,test-classes,kapt-classes,kapt-sources,kaptStubs,generated-sources/kapt}
mkdir -p "$out"/{x,gen,assets} "$t"/{classes,no-sources} "$t/test-classes/com/android/tools"
app=$(grep -o 'package="[^"]*"' "$base/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
res=(-S "$base/src/main/res") main=("$app") test=()
for f in "$t"/aars/main/*.aar "$t"/aars/test/*.aar; do
  n=${f%.aar} kind=${f%/*}; kind=${kind##*/}; d=$out/x/$kind-${n##*/}
  dest=$t/classes; [ "$kind" = test ] && dest=$t/test-classes
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$dest"; done
  rm -f "$dest/module-info.class"
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt v1 + API 29 framework: drop values-v30+ folders, android:lStar, and the <id name=".."/> shorthand
    for r in "$d"/res/*-v[3-9][0-9]*; do [[ ${r##*/} =~ -v[3-9][0-9]($|-) ]] && rm -rf "$r"; done
    find "$d/res" -name '*.xml' -exec sed -i -E -e '/<attr name="android:lStar"\/>/d' -e 's/ android:lStar="[^"]*"//g' \
      -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$d/res")
  elif [ ! -s "$d/R.txt" ]; then continue; fi
  if [ "$kind" = main ]; then main+=("$pkg"); else test+=("$pkg"); fi
done
# Merged manifest: the app's plus the AARs' <activity> entries (e.g. ui-test-manifest's ComponentActivity).
acts=$(perl -0ne 'print "$&\n" while /<activity\b[^>]*\/>|<activity\b.*?<\/activity>/gs' "$out"/x/*/AndroidManifest.xml)
perl -0pe 'BEGIN{$a=shift} s#</application>#$a</application>#' "$acts" "$base/src/main/AndroidManifest.xml" > "$out/AndroidManifest.xml"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
extra=$(IFS=:; echo "${main[*]:1}${test[*]:+:${test[*]}}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$out/AndroidManifest.xml" -I $fw "${res[@]}" \
  -A "$out/assets" -J "$out/gen" --extra-packages "$extra" -F "$out/resources.ap_"
# One javac for all R classes; the test AARs' ones then move to target/test-classes.
javac -J-XX:TieredStopAtLevel=1 -nowarn --release 17 -d "$t/classes" $(find "$out/gen" -name R.java)
for p in "${test[@]}"; do mkdir -p "$t/test-classes/${p//.//}"; mv "$t/classes/${p//.//}"/R{,\$*}.class "$t/test-classes/${p//.//}/"; done
find "$t/classes" -type d -empty -delete
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$out/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$out/assets
android_custom_package=$app
EOP
