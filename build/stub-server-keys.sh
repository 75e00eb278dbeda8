#!/usr/bin/env bash
# For the stand-in of the app's web server (stubs/shop-app-server): its self-signed key for www.shop-app.example,
# a truststore that holds its certificate, and a hosts file that maps the name to this machine.
# The tests' JVM takes the last two (surefire's argLine).
set -euo pipefail
cd target
[ -f stub-trust.p12 ] && exit 0
rm -f stub-server.p12 stub-server.crt
keytool -genkeypair -alias shop-app -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.shop-app.example \
  -ext SAN=dns:www.shop-app.example -keystore stub-server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias shop-app -keystore stub-server.p12 -storepass changeit -file stub-server.crt
keytool -importcert -noprompt -alias shop-app -file stub-server.crt -keystore stub-trust.p12 -storetype PKCS12 \
  -storepass changeit
echo "127.0.0.1 www.shop-app.example" > hosts
