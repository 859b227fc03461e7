#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put under target/aars/<scope>/<artifact>/, expands their
# classes into target/classes (test scope: target/test-classes), and runs aapt over the app's and
# the AARs' resources: R.java for com.ralremex and each AAR package, and the resource package that
# Robolectric loads.
set -euo pipefail
base=$1
target=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
res_args=() packages=()
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for aar in "$target"/aars/*/*/*.aar; do
  scope=$(basename "$(dirname "$(dirname "$aar")")")
  dest=$target/aar-x/$(basename "$aar" .aar)
  classes=$target/classes; [ "$scope" = test ] && classes=$target/test-classes
  rm -rf "$dest"; mkdir -p "$dest"
  unzip -qo "$aar" -d "$dest"
  for jar in "$dest"/classes.jar "$dest"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes"
  done
  [ "$scope" = test ] && continue
  if [ -d "$dest/res" ] && [ -n "$(ls -A "$dest/res")" ]; then
    res_args+=(-S "$dest/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dest/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
