#!/usr/bin/env bash
# Runs a command while the stand-in back end (stubs/server: REST on 8090, chat on 9100) runs on this
# machine; starts it if it is not running yet and stops it afterwards.
set -euo pipefail
cd "$(dirname "$0")/.."
started=
if ! curl -s -o /dev/null http://127.0.0.1:8090/; then
  (cd stubs/server && [ -d node_modules ] || npm ci --no-audit --no-fund --silent)
  node stubs/server/server.js > target-stand-in.log 2>&1 &
  started=$!
  trap 'kill $started 2>/dev/null || true' EXIT
  for _ in $(seq 50); do curl -s -o /dev/null http://127.0.0.1:8090/ && break; sleep 0.2; done
fi
"$@"
