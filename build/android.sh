#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AAR libraries (classes for javac and
# Robolectric, res for aapt), makes R and resources.ap_ with Debian's aapt, tells Robolectric where
# they are, and makes the localhost key store the API stand-in serves HTTPS with.
# Usage: build/android.sh <target folder>   (run from the project folder)
set -euo pipefail
target=$(cd "$1" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # <aar folder> <classes folder>
  for aar in $(find "$1" -name '*.aar' 2>/dev/null | sort); do
    dest="$target/aar-unpacked/$(basename "$aar" .aar)"
    [ -e "$dest/.done" ] && continue
    rm -rf "$dest" && mkdir -p "$dest" && unzip -q -o "$aar" -d "$dest"
    for jar in "$dest"/classes.jar "$dest"/libs/*.jar; do
      [ -f "$jar" ] && [ "$(basename "$jar")" != lint.jar ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*' >/dev/null
    done
    if [ -d "$dest/res" ]; then
      # aapt v1 and the API 29 framework reject some library resources as shipped.
      rm -rf "$dest"/res/*-v3?
      find "$dest/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      find "$dest/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dest/.done"
  done
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

res=(-S src/main/res)
packages=()
for aar in $(find "$target/aar" -name '*.aar' | sort); do
  dest="$target/aar-unpacked/$(basename "$aar" .aar)"
  [ -d "$dest/res" ] && res+=(-S "$dest/res")
  if [ -s "$dest/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dest/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  -J "$target/generated-sources/r" --custom-package com.zalnoren.library --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.zalnoren.library
PROPS

if [ ! -f "$target/localhost.p12" ]; then
  keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore "$target/localhost.p12" \
    -storepass localhost -keypass localhost >/dev/null 2>&1
fi
