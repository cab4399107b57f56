#!/bin/bash
# aapt v1 (Debian package 'aapt') -> R.java for own + all AAR packages, and resources.ap_
set -euo pipefail
BASE=${1:-$(pwd)}
T=$BASE/target
GEN=$T/generated-sources/r
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$GEN"
# unpack the AARs copied by maven-dependency-plugin:copy-dependencies
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
  fi
done
RES_ARGS=(-S "$BASE/src/main/res")     # first -S wins on conflicts
PKGS=(com.telvaza)
for d in "$T"/aar/*/; do
  [ -d "$d/res" ] && RES_ARGS+=(-S "${d}res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && PKGS+=("$p")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -A "$BASE/src/main/assets" \
  "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
