#!/usr/bin/env bash
# Makes what the stand-ins need, under <build dir>/stubs (called by the Maven build, generate-test-resources):
#   native/libnative-lib.so  the native-lib stand-in (stubs/native/native-lib.c), built with gcc and the JDK's headers
#   hosts                    the host names of stubs/server/settings.properties -> 127.0.0.1 (-Djdk.net.hosts.file)
#   server.p12               the API stand-in's self-signed key and certificate for those names
#   truststore.p12           that certificate alone, readable without a password (-Djavax.net.ssl.trustStore)
# Usage: build-stubs.sh <build dir> <java home>
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-$PWD/target}/stubs; jh=${2:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
settings=stubs/server/settings.properties
setting() { sed -n "s/^$1=//p" "$settings" | tr -d '\r'; }
mkdir -p "$t/native"
so=$t/native/libnative-lib.so
if [ ! -f "$so" ] || [ stubs/native/native-lib.c -nt "$so" ]; then
  gcc -shared -fPIC -O2 -Wall -I"$jh/include" -I"$jh/include/linux" stubs/native/native-lib.c -o "$so"
fi
hosts=$(setting hosts)
echo "127.0.0.1 $hosts" > "$t/hosts"
if [ ! -f "$t/server.p12" ] || [ "$settings" -nt "$t/server.p12" ]; then
  rm -f "$t/server.p12" "$t/truststore.p12" "$t/server.cer"
  pw=$(setting tls.password)
  san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
  "$jh/bin/keytool" -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=local stand-in" \
    -ext "SAN=$san" -keystore "$t/server.p12" -storetype PKCS12 -storepass "$pw" -keypass "$pw" 2>/dev/null
  "$jh/bin/keytool" -exportcert -alias server -keystore "$t/server.p12" -storepass "$pw" -file "$t/server.cer" 2>/dev/null
  "$jh/bin/keytool" -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE -J-Dkeystore.pkcs12.macAlgorithm=NONE \
    -importcert -noprompt -alias server -file "$t/server.cer" -keystore "$t/truststore.p12" -storetype PKCS12 \
    -storepass "$pw" 2>/dev/null
fi
echo "build-stubs.sh: $so, $t/hosts, $t/server.p12, $t/truststore.p12"
