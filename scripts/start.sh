#!/usr/bin/env bash
# The start command: builds, starts the backend stand-in (stubs/server) and the app under Robolectric,
# and prints each screen the app shows. See README.md.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/install-tools.sh
excluded=$(mvn -q -B help:evaluate -Dexpression=build.excluded -DforceStdout 2>/dev/null | tr -d ' \n' || true)
mvn -q -B test -Dtest=ShowApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dtest.args="-Dbuild.excluded=$excluded" \
  -Dsurefire.printSummary=false 2>&1 | grep -vE '^\[(INFO|WARNING)\]|^WARNING' || true
