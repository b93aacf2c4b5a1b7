#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path, links all
# resources with aapt (R for the app and each --extra-packages name), turns the .aidl files into Java
# and builds the native stand-ins, the sync engine and the map image stream (JNI headers from the JDK given
# as $2), into target/native.
set -e
t=target; res=""
for f in $t/aar/*.aar; do
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res="$res -S $d/res"
done
mkdir -p $t/generated-sources/r $t/generated-sources/aidl
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$1"
if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' | while read -r f; do
    grep -q '^parcelable' "$f" || aidl -Isrc/main/aidl -o$t/generated-sources/aidl "$f"
  done
fi
mkdir -p $t/native
cc -shared -fPIC -O2 -I"$2/include" -I"$2/include/linux" stubs/syncclientenginestub/*.c -o $t/native/libsyncclientenginestub.so
cc -shared -fPIC -O2 -I"$2/include" -I"$2/include/linux" stubs/imagestreamstub/*.c -o $t/native/libimagestream.so -lpthread
