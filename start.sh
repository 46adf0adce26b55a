#!/bin/bash
# Starts the app in Robolectric: ./start.sh [activity-class | intent-action] [tap-labels,comma,separated]
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart="${1:-}" -Dtap="${2:-}" 2>&1 \
  | grep -v "^\[\(INFO\|WARNING\)\]\|^WARNING:"
