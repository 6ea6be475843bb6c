#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs Maven resolved, makes R and the
# resource package with Debian's aapt, and compiles the JNI libraries with gcc.
# Usage: prepare.sh <build directory>
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$(realpath -m "${1:-$base/target}")
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-res" "$t/generated-sources/r" "$t/native"

# 1. AARs: classes into the class path (test-scope ones into test-classes), res/ kept for aapt.
if [ ! -f "$t/aars.stamp" ] || [ -n "$(find "$t/aars" -name '*.aar' -newer "$t/aars.stamp")" ]; then
  for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    case "$name" in androidx.test*) dest="$t/test-classes" ;; *) dest="$t/classes" ;; esac
    tmp=$(mktemp -d)
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' -d "$tmp" 2>/dev/null || [ $? -eq 11 ]
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x "META-INF/*" -d "$dest" 2>/dev/null || [ $? -eq 11 ]; fi
    done
    rm -rf "$t/aar-res/$name"
    if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then mv "$tmp/res" "$t/aar-res/$name"; fi
    rm -rf "$tmp"
  done
  touch "$t/aars.stamp"
fi

# 2. Resources: R for the app and the library packages, and the resource package Robolectric reads.
libres=()
for d in "$t"/aar-res/*/; do [ -d "$d" ] && libres+=(-S "$d"); done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${libres[@]}" "${assets[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.v7.cardview:android.support.coordinatorlayout:android.support.compat:android.support.mediacompat:android.support.transition:org.opencv \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

# 3. JNI libraries (each folder under src/main/cpp and stubs/native is one lib<folder>.so).
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for dir in "$base"/src/main/cpp/*/ "$base"/stubs/native/*/; do
  [ -d "$dir" ] || continue
  lib=$(basename "$dir")
  flags=()
  [ -f "$dir/LIBS" ] && read -r -a flags < "$dir/LIBS"
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$t/native/lib$lib.so" "$dir"/*.c "${flags[@]}"
done
