#!/bin/bash
# A hosts file sending the app's hosts to 127.0.0.1, and a keystore whose self-signed cert names them
# (the stand-in web service's key, and the test JVM's trust store). Hosts: keep in step with the app's URLs.
set -euo pipefail
T=${1:-target}; HOSTS="backend.example service.example app-backend.example business-app.example analytics-host.example www.googleapis.com"
printf '127.0.0.1 localhost %s\n::1 localhost\n' "$HOSTS" > "$T/test-hosts"
[ -f "$T/test-tls.p12" ] || keytool -genkeypair -keystore "$T/test-tls.p12" -storetype PKCS12 \
  -storepass changeit -alias local -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext "SAN=$(printf 'dns:%s,' $HOSTS)dns:localhost,ip:127.0.0.1" 2>/dev/null
