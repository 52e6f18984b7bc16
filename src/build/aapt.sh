#!/bin/bash
# Run by the build (generate-sources), after the AARs are copied to target/aars and target/test-aars:
# puts the SDKs' classes beside the app's and androidx.test:monitor's beside the tests', and makes R
# and target/resources.ap_ with Debian's aapt from src/main/res and the SDKs' resources.
set -e
t=target
res=() pkgs=()
classes() { # the classes in an unpacked AAR, into a folder
  for j in $1/classes.jar $1/libs/*.jar; do
    if [ -f $j ]; then unzip -qo $j -d $2; fi
  done
}
for a in $t/aars/*.aar $t/test-aars/*.aar; do
  d=${a%.aar}
  rm -rf $d && unzip -q $a -d $d
done
for d in $t/test-aars/*/; do classes $d $t/test-classes; done
for d in $t/aars/*/; do
  classes $d $t/classes
  if [ -d $d/res ]; then res+=(-S $d/res); fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages $(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:) \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
