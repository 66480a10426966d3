#!/bin/sh
# Android build steps that Maven has no plugin for (called by pom.xml in generate-sources):
# unpacks the library AARs that the dependency plugin copied, puts their classes beside the app's,
# makes R and the resource package with Debian's aapt, and writes the config Robolectric reads.
set -e
base=$(cd "$1" && pwd)
t="$base/target"
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # aar file, folder its classes go to
    d="$t/aar/$(basename "$1" .aar)"
    mkdir -p "$d" && (cd "$d" && jar xf "$1")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$2" && jar xf "$j" && rm -rf META-INF)
    done
    return 0
}

res="" pkgs=""
for a in "$t"/aars/*.aar; do
    unpack "$a" "$t/classes"
    d="$t/aar/$(basename "$a" .aar)"
    if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
        # aapt1 takes <item type="id"/> where aapt2 also takes <id/>
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
        res="$res -S $d/res"
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    pkgs="${pkgs:+$pkgs:}$p"
done
# AARs only the tests need (Robolectric's androidx.test pieces)
for a in "$t"/aars-test/*.aar; do
    [ -f "$t/aars/$(basename "$a")" ] || unpack "$a" "$t/test-classes"
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$t/resources.ap_" -J "$t/generated-sources/r" --extra-packages "$pkgs"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.mirorio.ebalise.eba9sinif
CONF
