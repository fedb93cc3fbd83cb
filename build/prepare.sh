#!/bin/bash
# Puts the AARs' classes on the class paths, makes R and the resource package with aapt, and
# writes what the tests and the start need: Robolectric's test config, a hosts file and the
# my.telegram.org stand-in's certificate.
set -e
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res=(-S "$base/src/main/res")
for aar in "$target"/aars/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # androidx.test:monitor comes with Robolectric and belongs on the test class path only.
    case "$(basename "$aar")" in
        monitor-*|espresso-*) out="$target/test-classes" ;;
        *) out="$target/classes"
           if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:com.rey.material \
    -J "$target/generated-sources/r" -F "$target/pythongram.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/pythongram.ap_
android_custom_package=com.funrooz.pythongram
PROPS

echo "127.0.0.1 my.telegram.org localhost" > "$target/hosts"
if [ ! -f "$target/truststore.p12" ]; then
    keytool -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -alias my.telegram.org \
        -dname CN=my.telegram.org -ext SAN=dns:my.telegram.org -storetype PKCS12 \
        -keystore "$target/mytelegram.p12" -storepass changeit -keypass changeit
    keytool -exportcert -alias my.telegram.org -keystore "$target/mytelegram.p12" \
        -storepass changeit -file "$target/mytelegram.cer"
    keytool -importcert -noprompt -alias my.telegram.org -file "$target/mytelegram.cer" \
        -storetype PKCS12 -keystore "$target/truststore.p12" -storepass changeit
fi
