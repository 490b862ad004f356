#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that copy-dependencies put in <target>/aar,
# links src/main/res with their resources through Debian's aapt into R.java and
# <target>/resources.ap_, and makes the store stand-in's keystore.
# Arguments: <target directory> <framework-res.apk> <keystore>
set -euo pipefail
target=$1 framework=$2 keystore=$3
res=()
for aar in "$target"/aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  # androidx.test:monitor serves Robolectric, so its classes go with the tests
  classes=$target/classes
  [[ $aar == */androidx.test.monitor.aar ]] && classes=$target/test-classes
  if [ -f "$dir/classes.jar" ]; then
    mkdir -p "$classes"
    (cd "$classes" && jar xf "$dir/classes.jar")
  fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.v7.cardview:android.support.coordinatorlayout:android.support.compat:android.support.transition \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"
if [ ! -f "$keystore" ]; then
  keytool -genkeypair -alias store -keyalg RSA -validity 3650 -dname CN=localhost -ext SAN=dns:localhost \
    -keystore "$keystore" -storetype PKCS12 -storepass productstand -keypass productstand
fi
