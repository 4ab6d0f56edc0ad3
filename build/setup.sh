#!/usr/bin/env bash
# One-time machine setup (as root): the Debian tools the Maven build calls.
set -euo pipefail
export DEBIAN_FRONTEND=noninteractive
need=()
command -v aapt  >/dev/null || need+=(aapt)
command -v unzip >/dev/null || need+=(unzip)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  apt-get install -y -qq "${need[@]}"
fi
