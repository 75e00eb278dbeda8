#!/usr/bin/env bash
# Does the Android Gradle plugin's part for Maven: unpacks the AARs that dependency:copy-dependencies put in
# target/aars (classes into target/classes, res beside them), packs the assets with the Uyghur font from
# Debian's fonts-ukij-uyghur, and has Debian's aapt compile the app's and the libraries' resources into
# target/resources.ap_ and the libraries' R classes. The app keeps its hand-kept R.java (ids pinned in public.xml).
set -euo pipefail
framework=$1
t=target
rm -rf $t/aar-res $t/assets $t/generated-sources/r
mkdir -p $t/classes $t/aar-res $t/assets/fonts $t/generated-sources/r
res_args=() packages=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-res/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res_args+=(-S "$dir/res")
  fi
  rm "$aar"
done
cp -r src/main/assets/. $t/assets/
cp /usr/share/fonts/truetype/fonts-ukij-uyghur/UKIJCJK.ttf $t/assets/fonts/UKIJCJK.TTF
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f --auto-add-overlay -m -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A $t/assets --extra-packages "$extra" -I "$framework" -J $t/generated-sources/r -F $t/resources.ap_
rm $t/generated-sources/r/com/zenvarix/yituanapp/R.java
