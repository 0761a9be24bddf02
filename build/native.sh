#!/usr/bin/env bash
# Run by the pom in generate-sources: compiles the stand-in for the device's native libyt_safe
# (stubs/native/yt_safe.c) for this machine into target/native, which the tests and the start
# put on java.library.path. Needs a C compiler (cc) and the JDK's JNI headers.
set -eu
cd "$(dirname "$0")/.."
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
out=target/native/libyt_safe.so
[[ $out -nt stubs/native/yt_safe.c ]] && exit 0
cc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o $out stubs/native/yt_safe.c
