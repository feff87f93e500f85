#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, merges their classes into one
# jar for the compilers and tests, and lets Debian's aapt make R and the resources apk.
set -euo pipefail
cd "$(dirname "$0")"
aar=target/aar
rm -rf $aar/x $aar/classes && mkdir -p $aar/x $aar/classes target/generated-sources/r
res=() pkgs=()
for f in $aar/*.aar; do
  d=$aar/x/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $aar/classes; fi
  done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf $aar/classes/META-INF
jar cf $aar/classes.jar -C $aar/classes .
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml --rename-manifest-package com.norrerix.jiejinma \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -J target/generated-sources/r -F target/resources.ap_
