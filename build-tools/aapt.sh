#!/usr/bin/env bash
# Makes R.java for the app, its other R packages and every AAR that has resources,
# and the binary resource table (target/resources.ap_) that Robolectric reads.
# Called by pom.xml after the AARs are unpacked into target/aar/<name>/.
set -euo pipefail
base=$1 target=$2
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
res_args=() packages=com.dallavan.pool.core.ui:com.dallavan.pool.core:com.pelvovan.libresource:com.meltavio.gui.zrecyclerview
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] || continue
  [ -n "$(ls -A "$dir/res")" ] || continue
  name=$(basename "$dir")
  python3 "$base/build-tools/aar-res.py" "$dir/res" "$target/aar-res/$name"
  res_args+=(-S "$target/aar-res/$name")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages+=":$pkg"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$gen" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  --extra-packages "$packages" -I "$target/framework/framework.jar" -F "$target/resources.ap_"
# BuildConfig, as the Android build would make it for a release build (only DEBUG is read).
mkdir -p "$gen/com/dallavan/pool"
printf 'package com.dallavan.pool;\n\npublic final class BuildConfig {\n  public static final boolean DEBUG = false;\n}\n' > "$gen/com/dallavan/pool/BuildConfig.java"
