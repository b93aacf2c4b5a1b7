#!/usr/bin/env bash
# Starts the app under Robolectric as a phone would (README): the air-server stand-in first, then
# the app from its launcher. Arguments are texts to tap in order; the screen goes to target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
server=""
if [ -f stubs/air-server/AirServer.java ] && [ "${NO_AIRCRAFT:-}" = "" ]; then
  java stubs/air-server/AirServer.java > target/air-server.log 2>&1 &
  server=$!
  trap 'kill $server 2>/dev/null || true' EXIT
  sleep 2
fi
taps=$(IFS=,; echo "$*")
mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dtaps="$taps" -DtrimStackTrace=false \
  | grep -v '^\[Robolectric\] WARN'
