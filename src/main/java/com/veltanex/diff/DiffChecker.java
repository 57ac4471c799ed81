package com.veltanex.diff;

import com.sksamuel.diffpatch.DiffMatchPatch;

/**
 * Google's diff-match-patch, as served by com.sksamuel.diff
 */
public class DiffChecker extends DiffMatchPatch {
}
