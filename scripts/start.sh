#!/bin/bash
# Starts the app: builds if needed, then runs the Robolectric start class StartApp, which starts
# the backend stand-in on 127.0.0.1:18089, opens the manifest's launcher activity through the real
# Application, prints the texts on screen and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -o -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dsurefire.useFile=false -Dsurefire.redirectTestOutputToFile=false
echo "Screen: $(pwd)/target/screen.png"
