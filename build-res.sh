#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources): sh build-res.sh <basedir> <build dir>
#  1. Explode the AARs that maven-dependency-plugin copied to <build dir>/aar/{main,test}; unzip each
#     classes.jar into target/classes (main) or target/test-classes (test), where javac and surefire see it.
#  2. aapt: R.java for the app and for each library package whose classes use their own R, plus the
#     resources apk (binary manifest, resources.arsc, res/, assets/) that Robolectric loads.
#  3. Point Robolectric at that apk: com/android/tools/test_config.properties on the test class path.
# Needs Debian packages: aapt android-framework-res unzip
set -eu
B=$1 T=$2
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] && command -v unzip >/dev/null ||
  { echo "build-res.sh: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
RES="-S $B/src/main/res" PKGS=""   # app res first: the first -S wins on a clash
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p "$out"
  for a in "$T"/aar/$scope/*.aar; do
    [ -e "$a" ] || continue
    d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
    unzip -qo "$d/classes.jar" -d "$out"
    [ $scope = main ] || continue
    [ -d "$d/res" ] && RES="$RES -S $d/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
    if unzip -p "$d/classes.jar" | grep -aq "$(echo "$pkg" | tr . /)/R\\$"; then PKGS="$PKGS${PKGS:+:}$pkg"; fi
  done
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -I "$FW" -M "$B/src/main/AndroidManifest.xml" \
  $RES -A "$B/src/main/assets" --extra-packages "$PKGS" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_custom_package=com.Obvavia.GambarKartun
PROPS
