#!/usr/bin/env bash
# The start command: boots the app under Robolectric against the API stand-in, performs the actions
# given as arguments (one action each, see README) and prints the screen after each.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
printf '%s\n' "$@" > target/actions.txt
mvn -B -q test -Dtest=AppDevice -Dsurefire.failIfNoSpecifiedTests=false -Dactions="$PWD/target/actions.txt"
