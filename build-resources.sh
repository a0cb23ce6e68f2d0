#!/usr/bin/env bash
# Run by the pom in generate-sources: puts each aar's classes on the classpaths (target/classes),
# builds R for the app and the aars' packages and the binary resource apk with Debian's aapt, and
# makes the certificate that the app-server stub of stubs/ answers https with.
set -euo pipefail
cd "$(dirname "$0")"
out=${1:-target}
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/aar-res"
res=(-S src/main/res)
pkgs=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar-res/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$out/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$out/classes"; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
if [ ! -f "$out/stub-trust.p12" ]; then
  rm -f "$out/stub-key.p12" "$out/stub.crt"
  keytool -genkeypair -keystore "$out/stub-key.p12" -storetype PKCS12 -storepass changeit -alias stub \
    -keyalg RSA -validity 3650 -dname CN=cdn.example -ext SAN=dns:cdn.example >/dev/null 2>&1
  keytool -exportcert -rfc -keystore "$out/stub-key.p12" -storepass changeit -alias stub -file "$out/stub.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$out/stub-trust.p12" -storetype PKCS12 -storepass changeit \
    -alias stub -file "$out/stub.crt" >/dev/null 2>&1
fi
