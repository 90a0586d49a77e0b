#!/usr/bin/env bash
# Build step run by Maven (exec plugin, generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes where an APK would carry them
# (the app's into target/classes, the tests' into target/test-classes), makes R for the app and
# every library with one aapt call, and points Robolectric at the manifest and resources package.
set -euo pipefail
t=target
rm -rf "$t/aar-x"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
pkgs=()
for scope in main test; do
    out=classes
    [ "$scope" = test ] && out=test-classes
    for aar in "$t/aar/$scope"/*.aar; do
        d="$t/aar-x/$(basename "$aar" .aar)"
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/$out"
        [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" com.garmedor.greek5000wordswithpictures \
    > "$t/test-classes/com/android/tools/test_config.properties"
