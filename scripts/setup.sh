#!/usr/bin/env bash
# Installs what the build needs on a Debian machine: Debian's aapt and framework-res, and a rebuilt
# libaapt that lets the app's anim type sit at 0x7f01 (see README). Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."
OUT="$PWD/.aapt"
SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
    || ! dpkg -s android-libandroidfw-dev >/dev/null 2>&1; then
  $SUDO apt-get update -q
  $SUDO env DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends aapt \
    android-framework-res maven openjdk-17-jdk-headless dpkg-dev g++ android-libutils-dev \
    android-libandroidfw-dev android-liblog-dev android-libbase-dev android-libcutils-dev \
    android-platform-frameworks-native-headers libexpat1-dev libpng-dev zlib1g-dev
fi
[ -f "$OUT/libaapt.so.0" ] && exit 0
if ! grep -rqs '^Types: deb deb-src\|^deb-src' /etc/apt/sources.list /etc/apt/sources.list.d/; then
  $SUDO sed -i 's/^Types: deb$/Types: deb deb-src/' /etc/apt/sources.list.d/debian.sources
  $SUDO apt-get update -q
fi
mkdir -p "$OUT/src"
(cd "$OUT/src" && apt-get source -q android-platform-frameworks-base >/dev/null)
SRC=$(ls -d "$OUT"/src/android-platform-frameworks-base-*/ | head -n 1)
cd "$SRC"
for p in aapt_typo.diff fix-compile-error.patch; do
  [ -f debian/patches/$p ] || continue
  patch -p1 -N --batch -s < debian/patches/$p || true
done
# The one check that stops a non-attr type at 0x7f01.
sed -i 's/LOG_ALWAYS_FATAL_IF(ti == 0 && attr != t,/LOG_ALWAYS_FATAL_IF(false,/' tools/aapt/ResourceTable.cpp
ARCH=$(gcc -print-multiarch)
g++ -shared -fPIC -O1 -std=gnu++17 -DNDEBUG -DSTATIC_ANDROIDFW_FOR_TOOLS -w \
  -I libs/androidfw/include -I/usr/include/android \
  $(ls tools/aapt/*.cpp | grep -v '/Main.cpp$') -o "$OUT/libaapt.so.0" -Wl,-soname,libaapt.so.0 \
  -L/usr/lib/$ARCH/android -landroidfw -llog -lutils -lpng -lexpat -lz
echo "built $OUT/libaapt.so.0"
