#!/usr/bin/env bash
# Starts the app under Robolectric as a phone would (README): the air-server stand-in first, then
# the app from its launcher. Arguments are texts to tap in order; the screen goes to target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
server=""
if [ -f stubs/air-server/AirServer.java ] && [ "${NO_AIRCRAFT:-}" = "" ]; then
  mkdir -p target
  java stubs/air-server/AirServer.java ${AIR_SERVER_PORT:-8443} > target/air-server.log 2>&1 &
  server=$!
  trap 'kill $server 2>/dev/null || true' EXIT
  for _ in $(seq 1 120); do (exec 3<>/dev/tcp/localhost/${AIR_SERVER_PORT:-8443}) 2>/dev/null && break; sleep 0.5; done
fi
taps=$(IFS=,; echo "$*")
mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dtaps="$taps" -Dair.server.port=${AIR_SERVER_PORT:-8443} -DtrimStackTrace=false \
  | grep -v '^\[Robolectric\] WARN'
