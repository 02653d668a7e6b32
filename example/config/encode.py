#!/usr/bin/env python3
"""Makes the example's config assets from the JSON files beside this script.

Run from anywhere: python3 example/config/encode.py

- neoConfig.json, serverConfig.json, inner_neoconfig.json -> example/assets/<name>:
  the SDK reads them with NeoUtils.readNeohotOrAssetFile, NeoUtils.unscrambleBase64String and
  Base64, so each is written as the Base64 of its UTF-8 JSON with three junk characters put in
  at the places unscrambleBase64String takes characters out.
- NeoPlatform.json -> example/assets/NeoPlatform/NeoPlatform: AdjustManager reads it as plain JSON.
"""

import base64
import hashlib
import json
import os

HERE = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(os.path.dirname(HERE), "assets")

SCRAMBLED = ["neoConfig", "serverConfig", "inner_neoconfig"]
PLAIN = {"NeoPlatform": "NeoPlatform/NeoPlatform"}

ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"


def junk(seed, count):
    """Characters of the Base64 alphabet, the same for the same input so reruns give the same file."""
    digest = hashlib.sha256(seed.encode("ascii")).digest()
    return [ALPHABET[b % len(ALPHABET)] for b in digest[:count]]


def scramble(b64):
    """Puts three junk characters into b64.

    The text read back has length L = len(b64) + 3. unscrambleBase64String takes n = (L - 3) // 2
    and m = n % 4, then removes the character at n + 8 + m, then the one at n - 12 - m, then the
    first one; each index counts in the text as read, since the higher one goes first. So the
    junk goes at index 0, at n - 12 - m and at n + 8 + m of the longer text.
    """
    n = len(b64) // 2
    m = n % 4
    low, high = n - 12 - m, n + 8 + m
    if low < 1 or high > len(b64) + 2:
        raise ValueError("config too short to carry the three characters")
    extra = junk(b64, 3)
    # positions in b64: [0, low-1) before the middle junk, [low-1, high-2) before the last one
    return extra[0] + b64[:low - 1] + extra[1] + b64[low - 1:high - 2] + extra[2] + b64[high - 2:]


def read_json(name):
    with open(os.path.join(HERE, name + ".json"), encoding="utf-8") as f:
        return json.dumps(json.load(f), ensure_ascii=False, separators=(",", ":"))


def write(rel, text):
    path = os.path.join(ASSETS, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8", newline="") as f:
        f.write(text)
    print("wrote", os.path.relpath(path, os.path.dirname(HERE)))


def main():
    for name in SCRAMBLED:
        b64 = base64.b64encode(read_json(name).encode("utf-8")).decode("ascii")
        write(name, scramble(b64))
    for name, rel in PLAIN.items():
        write(rel, read_json(name))


if __name__ == "__main__":
    main()
